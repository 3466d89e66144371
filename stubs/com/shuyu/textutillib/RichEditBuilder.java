// Stand-in for textutillib's builder: hands a RichEditText the live lists of users and topics whose
// "@name" and "#topic#" it marks.
package com.shuyu.textutillib;

import com.shuyu.textutillib.model.TopicModel;
import com.shuyu.textutillib.model.UserModel;

import java.util.List;

public class RichEditBuilder {
    private RichEditText editText;
    private List<TopicModel> topicModels;
    private List<UserModel> userModels;

    public RichEditBuilder setEditText(RichEditText editText) {
        this.editText = editText;
        return this;
    }

    public RichEditBuilder setTopicModels(List<TopicModel> topicModels) {
        this.topicModels = topicModels;
        return this;
    }

    public RichEditBuilder setUserModels(List<UserModel> userModels) {
        this.userModels = userModels;
        return this;
    }

    public void builder() {
        // Only passes the two lists on, unlike the library's builder, which also applies its
        // colour settings and listeners.
        editText.setModels(userModels, topicModels);
    }
}
