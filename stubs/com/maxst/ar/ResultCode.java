// Stand-in for the MAXST AR SDK's ResultCode (com.maxst.ar), written from this app's calls.
package com.maxst.ar;

public enum ResultCode {
    Success,
    CameraPermissionIsNotGranted
}
