// Stand-in for textutillib's topic model: a topic that text can name as "#topic#".
package com.shuyu.textutillib.model;

import java.io.Serializable;

public class TopicModel implements Serializable {
    private String topicName;
    private String topicId;

    public String getTopicName() {
        return topicName;
    }
}
