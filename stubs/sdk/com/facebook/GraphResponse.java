// Stand-in for the Facebook SDK: the reply to a graph request (the callback gets the data as a JSONObject).
package com.facebook;

public final class GraphResponse {
    GraphResponse() {
    }
}
