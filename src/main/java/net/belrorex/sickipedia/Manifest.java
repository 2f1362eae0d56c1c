package net.belrorex.sickipedia;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name made of the package name plus C2D_MESSAGE.
         */
        public static final String C2D_MESSAGE="net.belrorex.sickipedia.permission.C2D_MESSAGE";
    }
}
