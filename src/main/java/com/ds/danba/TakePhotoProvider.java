/*
 * Empty subclass of androidx FileProvider that inherits all of its behaviour.
 */
package com.ds.danba;

import androidx.core.content.FileProvider;

public class TakePhotoProvider extends FileProvider {

}
