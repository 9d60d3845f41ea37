/*
 * Declares a single callback that passes an id, a liked flag, a comment count and a list position.
 */
package com.elvelia.elvelia.javaClasses;

public interface commentsInterface {
    void commentsCallBack(String id , boolean isLiked , String commentCount , int pos);
}
