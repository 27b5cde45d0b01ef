package com.aldemex.persibpass.helper;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

/**
 * Renders the list tags of an HTML text for Html.fromHtml: each item of a {@code <ul>} starts on its
 * own line with a bullet, each item of an {@code <ol>} with its number; nested lists are indented.
 * (Newer Android versions handle {@code <ul>} and {@code <li>} themselves and pass only the tags they
 * do not know, such as {@code <ol>}, to this handler.)
 */
public class ListTagHandler implements Html.TagHandler {
    private static final String INDENT = "    ";

    /** The open lists, innermost first: "ul" or "ol". */
    private final Deque<String> lists = new ArrayDeque<>();
    /** The item count of each open list, innermost first. */
    private final Deque<Integer> counters = new ArrayDeque<>();

    public ListTagHandler() {
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        String name = tag.toLowerCase(Locale.ROOT);
        if (name.equals("ul") || name.equals("ol")) {
            if (opening) {
                lists.push(name);
                counters.push(0);
            } else if (!lists.isEmpty()) {
                lists.pop();
                counters.pop();
            }
            startNewLine(output);
        } else if (name.equals("li")) {
            if (opening) {
                startNewLine(output);
                StringBuilder prefix = new StringBuilder();
                for (int i = 1; i < lists.size(); i++) {
                    prefix.append(INDENT);
                }
                if ("ol".equals(lists.peek())) {
                    int number = counters.pop() + 1;
                    counters.push(number);
                    prefix.append(number).append(". ");
                } else {
                    prefix.append("\u2022 ");
                }
                output.append(prefix);
            } else {
                startNewLine(output);
            }
        }
    }

    private static void startNewLine(Editable output) {
        int length = output.length();
        if (length > 0 && output.charAt(length - 1) != '\n') {
            output.append('\n');
        }
    }
}
