// Stand-in host: the console sender, and the base of a stand-in player; prints and keeps each line it is shown.
package com.fenvonix.standin;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;

public class StandInSender implements CommandSender {
    private final String name;
    private final List<String> shown = new ArrayList<>();

    public StandInSender(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    // Every line this sender was shown, in order, without the name in front.
    public List<String> getShown() {
        return shown;
    }

    public void show(String line) {
        shown.add(line);
        System.out.println("[" + name + "] " + line);
    }

    @Override
    public void sendMessage(String message) {
        show("chat: " + message);
    }

    @Override
    public void sendMessage(Component message) {
        // Hover text and style are dropped; only plain text and click commands are kept.
        StringBuilder line = new StringBuilder("chat: ").append(plain(message));
        appendClicks(message, line);
        show(line.toString());
    }

    public static String plain(Component component) {
        return component == null ? "" : PlainTextComponentSerializer.plainText().serialize(component);
    }

    private static void appendClicks(Component component, StringBuilder line) {
        ClickEvent click = component.clickEvent();
        if (click != null) {
            line.append(" [click: ").append(click.value()).append(']');
        }
        for (Component child : component.children()) {
            appendClicks(child, line);
        }
    }
}
