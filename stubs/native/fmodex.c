/*
 * Stand-in for the FMOD Ex sound library (libfmodex.so), which GameApplication loads before the
 * game. The Java code calls none of it, so it is empty.
 */
