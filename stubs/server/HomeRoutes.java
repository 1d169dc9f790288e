// Home: the dashboard, posts left, latest, most viewed, active and previous posts, a post's details.
class HomeRoutes {
    static void register() {
    }
}
