// Stand-in for the LikeButton library's listener (not served), written from this app's callers.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
