// Stand-in for BlockUI's BOWindow: a window built from its layout XML, found on the class path at
// assets/<namespace>/<path>. Elements: view, text (label), image (source), buttonimage (label,
// source), each with id, pos="x y" and size="w h"; the root's size is the window's.
package com.ldtteam.blockui.views;

import com.ldtteam.blockui.BOScreen;
import com.ldtteam.blockui.Pane;
import com.ldtteam.blockui.controls.Button;
import com.ldtteam.blockui.controls.ButtonHandler;
import com.ldtteam.blockui.controls.ButtonImage;
import com.ldtteam.blockui.controls.Image;
import com.ldtteam.blockui.controls.Text;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class BOWindow extends View implements ButtonHandler {
    public BOWindow(ResourceLocation layout) {
        String path = "assets/" + layout.getNamespace() + "/" + layout.getPath();
        // Reads the layout straight from the class path, not through Minecraft's resource manager
        // as BlockUI does, so resource packs cannot replace it.
        try (InputStream in = BOWindow.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("Layout not found: " + layout);
            }
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            applyAttributes(this, root);
            addChildren(this, root);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("Layout " + layout + " could not be read", e);
        }
    }

    private static void addChildren(View view, Element element) {
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element child) {
                Pane pane = switch (child.getTagName()) {
                    case "view" -> new View();
                    case "text" -> new Text();
                    case "image" -> new Image();
                    case "buttonimage" -> new ButtonImage();
                    default -> throw new IllegalArgumentException("Unknown layout element " + child.getTagName());
                };
                applyAttributes(pane, child);
                view.addChild(pane);
                if (pane instanceof View childView) {
                    addChildren(childView, child);
                }
            }
        }
    }

    private static void applyAttributes(Pane pane, Element element) {
        pane.setID(element.getAttribute("id"));
        int[] pos = pair(element.getAttribute("pos"));
        int[] size = pair(element.getAttribute("size"));
        pane.setPosition(pos[0], pos[1]);
        pane.setSize(size[0], size[1]);
        String label = element.getAttribute("label");
        String source = element.getAttribute("source");
        if (pane instanceof Text text) {
            text.setText(Component.literal(label));
        } else if (pane instanceof Button button) {
            button.setLabel(label);
        }
        if (!source.isEmpty() && pane instanceof Image image) {
            image.setImage(ResourceLocation.parse(source));
        } else if (!source.isEmpty() && pane instanceof ButtonImage button) {
            button.setImage(ResourceLocation.parse(source));
        }
    }

    private static int[] pair(String text) {
        if (text.isBlank()) {
            return new int[] {0, 0};
        }
        String[] parts = text.trim().split("\\s+");
        return new int[] {Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
    }

    @Override
    public BOWindow getWindow() {
        return this;
    }

    /** Shows this window as the current screen. */
    public void open() {
        Minecraft.getInstance().setScreen(new BOScreen(this));
        onOpened();
    }

    public void onOpened() {
    }

    public void close() {
        Minecraft.getInstance().setScreen(null);
    }

    /** Clicks on buttons without a handler of their own come here; the plain window ignores them. */
    @Override
    public void onButtonClicked(Button button) {
    }
}
