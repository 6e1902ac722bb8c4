/*
 * Callback interface; its one method, create, receives a SwipeMenu instance.
 */
package com.lenovo.Swipe;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
