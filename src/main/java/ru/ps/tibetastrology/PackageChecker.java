/*
 * Single-method check that examines a PackageManager and returns a yes-or-no answer.
 */
package ru.ps.tibetastrology;

import android.content.pm.PackageManager;

public interface PackageChecker {
    boolean checkPackage(PackageManager packageManager);
}
