package app.collage.data.operation.template;

/**
 * The first entry of the classic template list: it opens the free collage editor, which takes no
 * template and no fixed number of photos.
 */
public class TemplateHeaderItem extends TemplateLayout {

    public TemplateHeaderItem() {
        // An image count of 0 means no fixed count here, not a template without photos.
        super("header", "thumbs/templates/header.png", -1, 0);
    }
}
