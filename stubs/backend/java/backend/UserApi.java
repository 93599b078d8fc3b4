package backend;

/** user.php and index.php: codes, login, registration, passwords, tokens, the user's profile. */
class UserApi {
    static void register(Backend b) {
    }
}
