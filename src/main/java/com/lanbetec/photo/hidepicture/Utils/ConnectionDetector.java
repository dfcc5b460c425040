package com.lanbetec.photo.hidepicture.Utils;

/**
 * Network state helper. PhotosTab only declares a field of this type; nothing calls a member.
 */
public class ConnectionDetector {
}
