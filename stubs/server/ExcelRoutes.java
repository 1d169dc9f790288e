// Excel upload: sample sheets, validate, save, uploaded post lists.
class ExcelRoutes {
    static void register() {
    }
}
