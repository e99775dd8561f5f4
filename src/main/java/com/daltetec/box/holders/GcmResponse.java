/*
 * Reply to the token upload; isSuccess reports its success flag.
 */
package com.daltetec.box.holders;

public class GcmResponse
{
    private boolean success;

    public boolean isSuccess()
    {
        return success;
    }
}
