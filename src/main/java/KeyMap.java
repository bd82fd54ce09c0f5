/**
 * Turns the phone's key codes into the game's own: up 2, down 8, left 4, right 6, OK 5, left soft
 * key 9, right soft key 3, digits 0-9 as 10-19, '*' 20 and '#' 21. Any other key gives -100.
 */
public class KeyMap {

    public static int translate(int keyCode) {
        // Codes 48-57 are the characters '0'-'9', so '0' (48) gives 10 and '9' (57) gives 19.
        if (keyCode >= 48 && keyCode <= 57) {
            return keyCode - 38;
        }
        switch (keyCode) {
        case -1:
            return 2;
        case -2:
            return 8;
        case -3:
            return 4;
        case -4:
            return 6;
        case -5:
            return 5;
        case -6:
            return 9;
        case -7:
            return 3;
        case 42:
            return 20;
        case 35:
            return 21;
        default:
            return -100;
        }
    }
}
