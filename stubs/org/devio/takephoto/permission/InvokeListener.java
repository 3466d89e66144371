// Stand-in for TakePhoto's permission hook: the activity checks the permissions a TakePhoto call
// needs before the call is made.
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
