package common.util;

/**
 * The buttons of a dialog shown by Utils.showDialog.
 */
public enum DialogButtons {
    OK,
    YESNOCANCEL
}
