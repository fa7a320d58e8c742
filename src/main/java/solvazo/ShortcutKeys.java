/*
 * Holds the application's keyboard shortcut KeyStroke constants, each built once at class load
 * from a KeyEvent key code and an AWT modifier mask; nothing here binds them to actions.
 */
package solvazo;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Keyboard shortcut key strokes shared by the application.
 */
public final class ShortcutKeys {
  /**
   * getKeyStroke(int,int) yields key-pressed strokes, so each of these fires on the press, not on
   * release or typing.
   */
  public static KeyStroke keyCtrlA     = KeyStroke.getKeyStroke(KeyEvent.VK_A,      java.awt.Event.CTRL_MASK);
  public static KeyStroke keyCtrlC     = KeyStroke.getKeyStroke(KeyEvent.VK_C,      java.awt.Event.CTRL_MASK);
  public static KeyStroke keyCtrlV     = KeyStroke.getKeyStroke(KeyEvent.VK_V,      java.awt.Event.CTRL_MASK);

  public static KeyStroke keyCtrlS     = KeyStroke.getKeyStroke(KeyEvent.VK_S,      java.awt.Event.CTRL_MASK);
  public static KeyStroke keyCtrlT     = KeyStroke.getKeyStroke(KeyEvent.VK_T,      java.awt.Event.CTRL_MASK);
  public static KeyStroke keyCtrlK     = KeyStroke.getKeyStroke(KeyEvent.VK_K,      java.awt.Event.CTRL_MASK);
  public static KeyStroke keyCtrlH     = KeyStroke.getKeyStroke(KeyEvent.VK_H,      java.awt.Event.CTRL_MASK);
  public static KeyStroke keyCtrlI     = KeyStroke.getKeyStroke(KeyEvent.VK_I,      java.awt.Event.CTRL_MASK);
  public static KeyStroke keyCtrlM     = KeyStroke.getKeyStroke(KeyEvent.VK_M,      java.awt.Event.CTRL_MASK);
  public static KeyStroke keyCtrlO     = KeyStroke.getKeyStroke(KeyEvent.VK_O,      java.awt.Event.CTRL_MASK);
  public static KeyStroke keyCtrlL     = KeyStroke.getKeyStroke(KeyEvent.VK_L,      java.awt.Event.CTRL_MASK);
  public static KeyStroke keyCtrlP     = KeyStroke.getKeyStroke(KeyEvent.VK_P,      java.awt.Event.CTRL_MASK);
  public static KeyStroke keyCtrlF2    = KeyStroke.getKeyStroke(KeyEvent.VK_F2,     java.awt.Event.CTRL_MASK);
  /**
   * Alt+F4 uses the Alt mask instead of Ctrl.
   */
  public static KeyStroke keyAltF4     = KeyStroke.getKeyStroke(KeyEvent.VK_F4,     java.awt.Event.ALT_MASK);
  /**
   * A modifier of 0 means the plain key; F5 and Ctrl+F5 below are distinct strokes and can be
   * bound separately.
   */
  public static KeyStroke keyF5        = KeyStroke.getKeyStroke(KeyEvent.VK_F5,     0);
  public static KeyStroke keyCtrlF5    = KeyStroke.getKeyStroke(KeyEvent.VK_F5,     java.awt.Event.CTRL_MASK);
  /**
   * VK_0 to VK_5 are the digit keys of the main row, not the numeric keypad, each with no
   * modifier.
   */
  public static KeyStroke key0         = KeyStroke.getKeyStroke(KeyEvent.VK_0,      0);
  public static KeyStroke key1         = KeyStroke.getKeyStroke(KeyEvent.VK_1,      0);
  public static KeyStroke key2         = KeyStroke.getKeyStroke(KeyEvent.VK_2,      0);
  public static KeyStroke key3         = KeyStroke.getKeyStroke(KeyEvent.VK_3,      0);
  public static KeyStroke key4         = KeyStroke.getKeyStroke(KeyEvent.VK_4,      0);
  public static KeyStroke key5         = KeyStroke.getKeyStroke(KeyEvent.VK_5,      0);
  /**
   * Delete is bound with no modifier.
   */
  public static KeyStroke keyDelete    = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
  /**
   * CTRL_MASK and SHIFT_MASK are distinct single bits, so their sum equals their bitwise OR,
   * giving Ctrl+Shift.
   */
  public static KeyStroke keyCtrlShiftI= KeyStroke.getKeyStroke(KeyEvent.VK_I,      java.awt.Event.CTRL_MASK + java.awt.Event.SHIFT_MASK);
  public static KeyStroke keyCtrlShiftR= KeyStroke.getKeyStroke(KeyEvent.VK_R,      java.awt.Event.CTRL_MASK + java.awt.Event.SHIFT_MASK);
  public static KeyStroke keyCtrlShiftN= KeyStroke.getKeyStroke(KeyEvent.VK_N,      java.awt.Event.CTRL_MASK + java.awt.Event.SHIFT_MASK);
}
