/*
 * Pairs a DraftData with a boolean result flag, both set by the constructor. The draft is held by
 * reference, so receivers see any later changes to it.
 */
package com.quatalio.gamebox.bean;

public class EventNetFinishDraft {

    private DraftData draftData;
    private boolean isSuccess;

    public EventNetFinishDraft(DraftData draftData, boolean isSuccess) {
        this.draftData = draftData;
        this.isSuccess = isSuccess;
    }

    public DraftData getDraftData() {
        return draftData;
    }

    public void setDraftData(DraftData draftData) {
        this.draftData = draftData;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
