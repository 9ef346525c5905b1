/*
 * One topic in public string fields with no accessors; participantNumber is text, so counting
 * needs parsing.
 */
package com.pridania.secretchat.beans.explore;

import java.io.Serializable;

public class ExploreTopModel implements Serializable {
    public String date;
    public String subject;
    public String images;
    public String webUrl;
    public String latestComment;
    public String participantNumber;
    public String topicId;
    public String userId;
}
