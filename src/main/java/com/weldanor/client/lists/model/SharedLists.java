package com.weldanor.client.lists.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists the shared-lists server holds for the user: the ones the user shared and the ones
 * shared with the user.
 */
public class SharedLists {

    private List<MyList> lists = new ArrayList<MyList>();

    public List<MyList> getLists() {
        return lists;
    }
}
