// Packages, subscriptions after a paid answer, transaction history, quotes.
class PackageRoutes {
    static void register() {
    }
}
