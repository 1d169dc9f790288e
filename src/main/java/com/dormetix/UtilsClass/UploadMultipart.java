/*
 * Uploads a spreadsheet file to a validation endpoint chosen by the flag given at construction, as
 * a multipart/form-data POST built by hand over HttpURLConnection. uploadFile picks the service
 * path from the flag and joins base URL, service path, userId and extra parameters into the
 * request URL. It then writes a userId part and a file part framed by a fixed boundary, and reads
 * the reply body only on HTTP 200. The call blocks on file and network I/O for the whole exchange.
 */
package com.dormetix.UtilsClass;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends an Excel sheet to the server's check for the sheet's kind (flag as set by
 * UploadExcelActivity1).
 */
public class UploadMultipart {

    /**
     * Each delimiter line in the body is this value prefixed by two hyphens; the same value goes
     * in the Content-Type header so the server can split the parts.
     */
    private static final String BOUNDARY = "----DormetixFormBoundary";
    private String flag;

    public UploadMultipart(String flag) {
        this.flag = flag;
    }

    /**
     * Posts the file (field "file") and userId as multipart/form-data; additionalParams is
     * appended to the query. Returns the reply body, or null on failure.
     */
    public String uploadFile(String userId, String filePath, String additionalParams) {
        String service;
        // Sale and Rent share the property check; any flag not matched here falls through to the
        // job check.
        if (flag.equals("Sale") || flag.equals("Rent")) {
            service = AppConstants.VALIDATE_EXCEL_PROPERTY;
        } else if (flag.equals("Motors")) {
            service = AppConstants.VALIDATE_EXCEL_MOTOR;
        } else if (flag.equals("Classifieds")) {
            service = AppConstants.VALIDATE_EXCEL_CLASSIFIEDS;
        } else if (flag.equals("Communities")) {
            service = AppConstants.VALIDATE_EXCEL_COMMUNITIES;
        } else {
            service = AppConstants.VALIDATE_EXCEL_JOB;
        }
        // No Context here to read the stored country URL, so BASE_URL stands in when it is unset.
        String baseUrl = TextUtils.isEmpty(AppConstants.BASE_URL_FOR_COUNTRY) ? AppConstants.BASE_URL : AppConstants.BASE_URL_FOR_COUNTRY;
        File file = new File(filePath);
        try {
            // userId follows the service path directly and additionalParams follows it as given,
            // with no encoding, so additionalParams must carry its own separators.
            HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + service + userId + additionalParams).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream outputStream = conn.getOutputStream();
            // Writes, in order, the opening boundary, the userId field, a second boundary and the
            // file part's headers; the blank line after Content-Type ends those headers so the raw
            // file bytes follow directly.
            outputStream.write(("--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"userId\"\r\n\r\n"
                    + userId + "\r\n"
                    + "--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream inputStream = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            // The leading CRLF ends the file part, and the two hyphens after the boundary mark the
            // end of the whole body.
            outputStream.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            outputStream.close();
            // Any status but 200 returns null, including other 2xx codes such as 201.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }
            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
            String line;
            while ((line = br.readLine()) != null) {
                // Each line gets a newline appended, so the result ends with one even if the reply
                // body did not.
                sb.append(line).append("\n");
            }
            br.close();
            conn.disconnect();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
