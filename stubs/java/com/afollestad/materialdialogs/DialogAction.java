// Stand-in for material-dialogs' DialogAction (com.afollestad.material-dialogs 0.9): the button pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEGATIVE
}
