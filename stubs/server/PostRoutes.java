// Posts of every category: form data, add, edit, update, my ads, search, delete, pictures and videos.
class PostRoutes {
    static void register() {
    }
}
