// Stand-in for an obfuscated Material date-picker class that no registry serves, with the member
// ClickDispatcher uses.
package com.google.android.material.datepicker;

public class mjjHD0OH5Iazj_2 {
    public void DitAF15uCAAn54ZK() {
    }
}
