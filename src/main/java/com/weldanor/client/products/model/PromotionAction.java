/*
 * Describes one promotion step: an id, a PromotionCommand that picks the action, and a
 * PromotionActionParameter with its arguments.
 */
package com.weldanor.client.products.model;

public class PromotionAction {

    private String id;
    /**
     * The command is an enum value. Code acting on the promotion can switch on it to decide how to
     * read parameters.
     */
    private PromotionCommand command;
    private PromotionActionParameter parameters;

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    public PromotionCommand getCommand() {
        return command;
    }

    public void setCommand(PromotionCommand command) {
        this.command = command;
    }

    public PromotionActionParameter getParameters() {
        return parameters;
    }

    public void setParameters(PromotionActionParameter parameters) {
        this.parameters = parameters;
    }

}
