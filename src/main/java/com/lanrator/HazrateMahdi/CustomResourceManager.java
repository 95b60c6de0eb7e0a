package com.lanrator.HazrateMahdi;

/**
 * The one CustomResourceManager of both apps; this name lets HazrateMahdi's code reach it
 * unqualified.
 */
public class CustomResourceManager extends com.lanrator.RavesheSokhanrani.CustomResourceManager {}
