// Stand-in for ARCore's CameraNotAvailableException (com.google.ar.core.exceptions), written from this app's calls.
package com.google.ar.core.exceptions;

public class CameraNotAvailableException extends Exception {
}
