package com.cyvenix.cardealers.event;

/**
 * Posted by StarCarManageActivity's 管理/完成 button: the favourite lists enter or leave edit mode.
 */
public class EditEvent {
    private final boolean isEdit;

    public EditEvent(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean isEdit() {
        return isEdit;
    }
}
