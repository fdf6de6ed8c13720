package asia.smallworld.Widgets.imagePicker.model;

/**
 * A picked image. The path is the image's Uri as a string (content:// or file://), so
 * Uri.parse(path) gives back a Uri the content resolver can open.
 */
public class Image {

    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
