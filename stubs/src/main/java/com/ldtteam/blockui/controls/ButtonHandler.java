// Stand-in for BlockUI's ButtonHandler: what a button click goes to.
package com.ldtteam.blockui.controls;

@FunctionalInterface
public interface ButtonHandler {
    void onButtonClicked(Button button);
}
