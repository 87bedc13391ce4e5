/*
 * Supplies the fixed file name photoMessage.jpg through a static getter.
 */
package app.forum3;

public final class PhotoMessageNames {

    private static String FILE_NAME = "photoMessage.jpg";




    public static final String getFileName() {
        return FILE_NAME;
    }

}
