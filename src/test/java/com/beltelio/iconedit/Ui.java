package com.beltelio.iconedit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test helpers: run code on the event thread, send mouse and key events to the canvas of a
 * real Main, and answer its dialogs.
 */
final class Ui {
    interface Job {
        void run() throws Exception;
    }

    static void edt(Job job) throws Exception {
        get(() -> {
            job.run();
            return null;
        });
    }

    static <T> T get(Callable<T> callable) throws Exception {
        Object[] result = new Object[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result[0] = callable.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    /** Run a job that opens a modal dialog. */
    static void later(Job job) {
        SwingUtilities.invokeLater(() -> {
            try {
                job.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Wait until the event queue has done all that is queued now, paints included. */
    static void flush() throws Exception {
        edt(() -> { });
        edt(() -> { });
    }

    static Main start() throws Exception {
        Main main = get(Main::new);
        edt(() -> main.setVisible(true));
        flush();
        return main;
    }

    static void closeAll() throws Exception {
        edt(() -> {
            for (Window window : Window.getWindows()) window.dispose();
        });
    }

    /** Screen size of one cell */
    static int size(Main m) {
        return Math.min(m.canvas.getWidth() / m.canvas.getHorPix(), m.canvas.getHeight() / m.canvas.getVerPix());
    }

    /** Screen coordinate of the centre of cell n */
    static int at(Main m, int n) {
        return n * size(m) + size(m) / 2;
    }

    static void mouse(Main m, int id, int x, int y, int modifiers) throws Exception {
        edt(() -> m.canvas.dispatchEvent(new MouseEvent(m.canvas, id, System.currentTimeMillis(),
                modifiers | MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    /** Press at the first cell, drag over the others and release at the last. */
    static void stroke(Main m, int modifiers, int... cells) throws Exception {
        mouse(m, MouseEvent.MOUSE_PRESSED, at(m, cells[0]), at(m, cells[1]), modifiers);
        for (int i = 2; i < cells.length; i += 2) {
            mouse(m, MouseEvent.MOUSE_DRAGGED, at(m, cells[i]), at(m, cells[i + 1]), modifiers);
        }
        mouse(m, MouseEvent.MOUSE_RELEASED, at(m, cells[cells.length - 2]), at(m, cells[cells.length - 1]), modifiers);
    }

    static void click(Main m, int x, int y) throws Exception {
        stroke(m, 0, x, y);
        mouse(m, MouseEvent.MOUSE_CLICKED, at(m, x), at(m, y), 0);
    }

    /** Send a key event to the canvas's key listeners */
    static void key(Main m, int id, int code, char ch) throws Exception {
        edt(() -> {
            for (KeyListener l : m.canvas.getKeyListeners()) {
                KeyEvent e = new KeyEvent(m.canvas, id, System.currentTimeMillis(), 0, code, ch);
                if (id == KeyEvent.KEY_PRESSED) l.keyPressed(e); else l.keyTyped(e);
            }
        });
    }

    static void tool(Main m, int tool) throws Exception {
        edt(() -> ((AbstractButton) m.toolbox.getComponent(tool)).doClick());
    }

    static JMenuItem item(Main m, String text) {
        JMenuBar bar = m.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++)
            for (int j = 0; j < bar.getMenu(i).getItemCount(); j++)
                if (text.equals(bar.getMenu(i).getItem(j).getText())) return bar.getMenu(i).getItem(j);
        throw new AssertionError("no menu item " + text);
    }

    static <T> T find(Container container, Class<T> type, Predicate<T> test) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    static AbstractButton button(Container container, String text) {
        return find(container, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** Wait for a modal dialog to show */
    static Dialog dialog() throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal()) return (Dialog) w;
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    /** Click Custom size and answer its two input dialogs */
    static void customSize(Main m, String width, String height) throws Exception {
        later(() -> button(m.getContentPane(), "Custom size").doClick());
        for (String text : new String[] {width, height}) {
            Dialog d = dialog();
            edt(() -> find(d, JTextField.class, f -> true).setText(text));
            answer("OK");
        }
    }

    /** Press a button of the showing dialog and wait for the action behind it to end */
    static void answer(String text) throws Exception {
        Dialog d = dialog();
        edt(() -> button(d, text).doClick());
        flush();
    }
}
