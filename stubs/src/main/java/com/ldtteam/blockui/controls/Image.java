// Stand-in for BlockUI's Image: a picture; as text it draws nothing.
package com.ldtteam.blockui.controls;

import com.ldtteam.blockui.Pane;

import net.minecraft.resources.ResourceLocation;

public class Image extends Pane {
    private ResourceLocation image;

    public void setImage(ResourceLocation image) {
        this.image = image;
    }
}
