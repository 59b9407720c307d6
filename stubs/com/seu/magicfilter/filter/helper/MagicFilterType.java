/*
 * Stand-in for MagicFilter's filter names (com.seu.magicfilter), an OpenGL filter set that no registry
 * serves: the styles that the photo editor offers (lib.app.shared.core.photo.editor.FilterTypes).
 */
package com.seu.magicfilter.filter.helper;

public enum MagicFilterType {
    NONE, WARM, COOL, ANTIQUE, INKWELL
}
