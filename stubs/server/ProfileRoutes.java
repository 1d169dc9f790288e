// The profile: view, edit, picture.
class ProfileRoutes {
    static void register() {
    }
}
