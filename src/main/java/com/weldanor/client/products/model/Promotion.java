package com.weldanor.client.products.model;

import com.weldanor.client.app.utils.image.model.Image;

import java.util.List;

/**
 * A promotion found with a products search: a title, an image and the actions run when it is
 * tapped.
 */
public class Promotion {

    private String title;
    private Image image;
    private List<PromotionAction> actions;

    public String getTitle() {
        return title;
    }

    public Image getImage() {
        return image;
    }

    public List<PromotionAction> getActions() {
        return actions;
    }

    /**
     * The first action, or null when the promotion has none.
     */
    public PromotionAction getFirstAction() {
        return actions != null && actions.size() > 0 ? actions.get(0) : null;
    }
}
