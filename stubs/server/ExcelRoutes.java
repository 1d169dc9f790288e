// Excel upload: sample sheets, validate, save, uploaded post lists, their pictures and videos, videos left.
// Sheets are made and read with Apache POI; the columns of each area are in data/excel.json.
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

class ExcelRoutes {
    /** Sheets that passed the check, by link: {userId, area, rows [post fields], saved}. */
    static final Map<String, JSONObject> checked = new HashMap<>();

    static void register() {
        // the sample sheets, by the file names the app asks for
        String[][] samples = {{"Properties", "property"}, {"Motors", "motors"}, {"jobs", "jobs"}, {"classifiedsExcel", "classifieds"},
                {"communities", "community"}};
        for (String[] s : samples) StubServer.ROUTES.put("/appservice4.8.0/samples/" + s[0] + ".xlsx", r -> sample(s[1]));
        String[][] validate = {{"Property", "property"}, {"Motors", "motors"}, {"Communities", "community"}, {"Classifieds", "classifieds"},
                {"Jobs", "jobs"}};
        for (String[] v : validate) StubServer.ROUTES.put("validateExcel" + v[0], PostRoutes.locked(r -> validate(r, v[1])));
        String[][] save = {{"uploadexcelentry", "property"}, {"exceluploadMotors", "motors"}, {"exceluploadCommunities", "community"},
                {"exceluploadClassifieds", "classifieds"}, {"exceluploadJobs", "jobs"}};
        for (String[] s : save) StubServer.ROUTES.put(s[0], PostRoutes.locked(r -> save(r, s[1])));
        String[][] listing = {{"propertiesExcelListing", "property"}, {"motorsExcelListing", "motors"},
                {"classifiedsExcelListing", "classifieds"}, {"communitiesExcelListing", "community"}};
        for (String[] l : listing) StubServer.ROUTES.put(l[0], PostRoutes.locked(r -> listing(r, l[1])));
        StubServer.ROUTES.put("excelImageVideoEntry", PostRoutes.locked(ExcelRoutes::picturesAndVideo));
    }

    static JSONArray columns(String area) {
        return Store.data.getJSONObject("excel_columns").getJSONArray(area);
    }

    /** A sheet with the area's column names in its first row. */
    static StubServer.Reply sample(String area) throws Exception {
        try (Workbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Row head = wb.createSheet(area).createRow(0);
            for (int i = 0; i < columns(area).length(); i++) head.createCell(i).setCellValue(columns(area).getJSONArray(i).getString(0));
            wb.write(out);
            return new StubServer.Reply("200 OK", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", out.toByteArray());
        }
    }

    static StubServer.Reply failure(String msg, JSONArray errors) {
        return StubServer.Reply.json(new JSONObject().put("status", "failure").put("msg", msg).put("errormsg", errors));
    }

    /** The multipart body's file part: {file name, content as ISO-8859-1 text (one char per byte)}, or null. */
    static String[] filePart(StubServer.Req r) {
        String type = r.headers.getOrDefault("content-type", "");
        if (!type.contains("boundary=")) return null;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        for (String part : new String(r.body, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n"), name = part.indexOf("filename=\"");
            if (end < 0 || name < 0 || name > end) continue;
            return new String[] {part.substring(name + 10, part.indexOf('"', name + 10)), part.substring(end + 4, part.length() - 2)};
        }
        return null;
    }

    /** Reads the sheet: every filled row checked against the area's columns, then the rows against the listings left. */
    static StubServer.Reply validate(StubServer.Req r, String area) throws Exception {
        String userId = r.get("userId");
        if (!Store.users.containsKey(userId)) return failure("Please sign in first", new JSONArray().put("No such user"));
        String[] file = filePart(r);
        if (file == null) return failure("No file was sent", new JSONArray().put("Please choose an Excel file"));
        byte[] bytes = file[1].getBytes(StandardCharsets.ISO_8859_1);
        JSONArray cols = columns(area), rows = new JSONArray(), errors = new JSONArray();
        Workbook wb;
        try {
            wb = WorkbookFactory.create(new ByteArrayInputStream(bytes));
        } catch (Exception e) {
            return failure("The file is not an Excel sheet", new JSONArray().put(file[0] + " could not be read"));
        }
        try (wb) {
            Sheet sheet = wb.getSheetAt(0);
            DataFormatter text = new DataFormatter();
            for (int i = 0; i < cols.length(); i++)
                if (sheet.getRow(0) == null || !text.formatCellValue(sheet.getRow(0).getCell(i)).trim().equalsIgnoreCase(cols.getJSONArray(i).getString(0))) {
                    StringBuilder names = new StringBuilder();
                    for (Object c : cols) names.append(names.length() > 0 ? ", " : "").append(((JSONArray) c).getString(0));
                    return failure("The columns don't match the sample", new JSONArray().put("The columns must be: " + names));
                }
            for (int n = 1; n <= sheet.getLastRowNum(); n++) {
                Row row = sheet.getRow(n);
                String[] values = new String[cols.length()];
                for (int i = 0; i < values.length; i++) values[i] = row == null ? "" : text.formatCellValue(row.getCell(i)).trim();
                if (String.join("", values).isEmpty()) continue; // an empty row is no row
                JSONObject fields = new JSONObject().put("country", r.get("country")).put("formLang", r.get("lang"));
                for (int i = 0; i < values.length; i++) {
                    String error = cell(area, cols.getJSONArray(i).getString(0), cols.getJSONArray(i).getString(1), values[i], r.get("country"), fields);
                    if (error != null) errors.put("Row " + (n + 1) + ": " + error);
                }
                rows.put(fields);
            }
        }
        if (!errors.isEmpty()) return failure(errors.length() + " errors in the sheet", errors);
        if (rows.isEmpty()) return failure("The sheet has no rows", new JSONArray().put("Fill the rows below the column names"));
        int[] u = Store.usage(userId, area.equals("jobs"));
        int left = Math.max(0, u[0] - u[1]);
        if (rows.length() > left)
            return StubServer.Reply.status("subscribe", "The sheet has " + rows.length() + " rows and you have " + left + " listings left: please subscribe.");
        String link = Store.keepFile(file[0], bytes);
        checked.put(link, new JSONObject().put("userId", userId).put("area", area).put("rows", rows).put("saved", false));
        return StubServer.Reply.json(new JSONObject().put("status", "success").put("msg", rows.length() + " rows are valid: save to post them")
                .put("link", link));
    }

    /** One cell into the row's fields: null when good, else what is wrong. Numbers lose their commas; cities, categories (of the
     *  area's own group) and job sub-categories are stored by id, job lists as listed. */
    static String cell(String area, String column, String key, String value, String country, JSONObject fields) {
        fields.put(key, value);
        if (value.isEmpty()) return Store.data.getJSONArray("excel_optional_columns").toList().contains(column) ? null : column + " is empty";
        if (Store.data.getJSONArray("excel_number_columns").toList().contains(column)) {
            fields.put(key, value.replace(",", ""));
            return fields.getString(key).matches("\\d+") ? null : column + " must be a number";
        }
        JSONObject location = Store.data.getJSONObject("locations").optJSONObject(country, new JSONObject());
        String group = Map.of("property", "1", "motors", "2", "classifieds", "4", "jobs", "5", "community", "6").get(area);
        JSONArray list = null, categories = Store.data.getJSONObject("categories").getJSONArray(group);
        String[] names = null;
        if (column.equals("City")) {
            list = new JSONArray(location.optJSONArray("city", new JSONArray()).toList());
            for (Object s : location.optJSONArray("state", new JSONArray())) list.putAll(((JSONObject) s).getJSONArray("city"));
            names = new String[] {"cityId", "cityname", "City " + value + " is not a city of " + country};
        } else if (column.equals("Category")) {
            list = categories;
            names = new String[] {"cat_id", "cat_name", "Category " + value + " is not a " + area + " category"};
        } else if (area.equals("jobs") && column.equals("Sub Category")) {
            list = new JSONArray();
            for (Object c : categories)
                if (((JSONObject) c).getString("cat_id").equals(fields.optString("category"))) list = ((JSONObject) c).optJSONArray("sub", list);
            names = new String[] {"subCat_id", "subCat_name", "Sub Category " + value + " is not one of the job category's"};
        }
        if (list != null) {
            for (Object o : list)
                if (((JSONObject) o).getString(names[1]).equalsIgnoreCase(value)) {
                    fields.put(key, ((JSONObject) o).getString(names[0]));
                    return null;
                }
            return names[2];
        }
        String listName = area.equals("jobs") ? Store.data.getJSONObject("excel_job_lists").optString(column, null) : null;
        if (listName == null) return null;
        List<Object> allowed = Store.data.getJSONObject("jobs_data").getJSONArray(listName).toList();
        allowed = allowed.subList(1, allowed.size()); // the first is the placeholder
        return allowed.contains(value) ? null : column + " must be one of " + allowed;
    }

    /** The checked sheet's rows become the user's posts (PostRoutes.add, which takes a listing each), once. */
    static StubServer.Reply save(StubServer.Req r, String area) throws Exception {
        String userId = r.get("userId"), type = r.get("type");
        JSONObject sheet = checked.get(r.get("link"));
        if (sheet == null || !sheet.getString("userId").equals(userId) || !sheet.getString("area").equals(area))
            return StubServer.Reply.status("failure", "Please validate the sheet first");
        if (sheet.getBoolean("saved"))
            return StubServer.Reply.json("409 Conflict", new JSONObject().put("status", "failure").put("msg", "This sheet is already saved"));
        if (area.equals("property") && !type.equals("Sale") && !type.equals("Rent")
                || area.equals("jobs") && !List.of("jobSeeker", "Job Seekers", "Job Provider").contains(type))
            return StubServer.Reply.status("failure", "Unknown type " + type);
        JSONArray rows = sheet.getJSONArray("rows");
        int[] u = Store.usage(userId, area.equals("jobs"));
        if (rows.length() > u[0] - u[1]) return StubServer.Reply.status("subscribe", "Not enough listings left: please subscribe.");
        for (Object o : rows) {
            StubServer.Req row = new StubServer.Req();
            row.json = new JSONObject(o.toString()).put("userId", userId);
            if (area.equals("property")) row.json.put("type", type);
            if (area.equals("jobs")) row.json.put("jobType", type.equals("Job Provider") ? "Job Provider" : "Job Seeker");
            String id = new JSONObject(new String(PostRoutes.add(row, area).body, StandardCharsets.UTF_8)).getString("id");
            Store.posts.get(id).put("excel", r.get("link"));
        }
        sheet.put("saved", true);
        return StubServer.Reply.status("success", rows.length() + " posts added");
    }

    /** The user's posts of the area that came from a sheet (property: of the type asked), in upload order. */
    static StubServer.Reply listing(StubServer.Req r, String area) {
        JSONArray data = new JSONArray();
        for (JSONObject p : Store.posts.values()) {
            JSONObject f = p.getJSONObject("fields");
            if (p.has("excel") && p.getString("userId").equals(r.get("userId")) && p.getString("category").equals(area)
                    && !p.getString("status").equals("deleted") && (!area.equals("property") || f.optString("type").equals(r.get("type"))))
                data.put(new JSONObject().put("id", p.getString("id")).put("title", f.optString("title")).put("price", f.optString("price"))
                        .put("imageCount", String.valueOf(p.getJSONArray("images").length())).put("images", p.getJSONArray("images")));
        }
        return StubServer.Reply.json(new JSONObject().put("status", data.isEmpty() ? "failure" : "success")
                .put("msg", data.length() + " uploaded posts").put("data", data));
    }

    /** A post's pictures: those of "oldImages" still its own, then those of "images" (data URLs) kept as files, at most
     *  excel_most_pictures; and a video sent as a data URL, when the user has one left. */
    static StubServer.Reply picturesAndVideo(StubServer.Req r) {
        JSONObject p = Store.posts.get(r.get("id"));
        if (p == null || !p.has("excel") || !p.getString("userId").equals(r.get("userId")) || p.getString("status").equals("deleted"))
            return StubServer.Reply.status("failure", "No such post");
        JSONArray old = r.json.optJSONArray("oldImages", new JSONArray()), sent = r.json.optJSONArray("images", new JSONArray());
        JSONArray images = new JSONArray(), added = new JSONArray();
        for (Object url : p.getJSONArray("images")) if (old.toList().contains(url)) images.put(url);
        int most = Store.data.getInt("excel_most_pictures");
        if (images.length() + sent.length() > most) return StubServer.Reply.status("failure", "At most " + most + " pictures");
        String video = r.get("video");
        int[] u = Store.usage(r.get("userId"), false);
        if (!video.isEmpty() && u[2] - u[3] <= 0) return StubServer.Reply.status("failure", "No videos left: please buy a video package");
        for (Object data : sent) added.put(PostRoutes.keep("picture.jpg", data.toString()));
        p.put("images", images.putAll(added));
        if (!video.isEmpty()) p.getJSONArray("videos").put(PostRoutes.keep("video.mp4", video));
        return StubServer.Reply.json(new JSONObject().put("status", "success").put("msg", "Pictures and video saved").put("images", added)
                .put("imageCount", String.valueOf(images.length())));
    }
}
