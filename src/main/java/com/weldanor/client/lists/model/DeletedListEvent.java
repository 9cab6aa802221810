package com.weldanor.client.lists.model;

/**
 * Event carrying the list that has been deleted.
 */
public class DeletedListEvent {

    /**
     * Holds the list passed to the constructor, so subscribers can tell which list was removed.
     */
    private MyList listDeleted;

    /**
     * Creates a new event for the given deleted list.
     *
     * @param deletedElement List to add to the object in order to pass the information.
     */
    public DeletedListEvent(MyList deletedElement) {
        this.listDeleted = deletedElement;
    }


    public MyList getListDeleted() {
        return listDeleted;
    }

    public void setListDeleted(MyList listDeleted) {
        this.listDeleted = listDeleted;
    }
}
