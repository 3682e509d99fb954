package belbevex.rpps.telipara.Utility;

/**
 * One dashboard tile: its icon and its name.
 */
public class PojoClass {
    private int image;
    private String name;

    /**
     * Both values are set once, here; there are no setters.
     */
    public PojoClass(int image, String name) {
        this.image = image;
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
