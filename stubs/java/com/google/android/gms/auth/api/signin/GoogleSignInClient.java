// Stand-in for Google Sign-In (play-services-auth, not served): the service can't be reached from here.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * silentSignIn fails as an unreachable sign-in service does (ApiException, status NETWORK_ERROR): no
 * account is ever made up. signOut succeeds (nobody is signed in). The Tasks are already complete.
 */
public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR,
                "Google sign-in is not available")));
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
