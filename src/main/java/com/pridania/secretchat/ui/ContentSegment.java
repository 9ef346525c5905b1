package com.pridania.secretchat.ui;

/** A line of a subject post: text (type 0, content) or a picture (type 1, content its address, its size). */
class ContentSegment {

    int type;
    String content;
    int width;
    int height;

    ContentSegment(DynamicDetailActivity activity) {
    }
}
