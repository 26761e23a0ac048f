/* Stand-in for NETS Click's NOF SDK (not served, and its card page and payment servers can't be reached here). */
package com.nets.nofsdk.exception;

public class ServiceAlreadyInitializedException extends Exception {
}
