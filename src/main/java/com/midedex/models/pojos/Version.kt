package com.midedex.models.pojos

/**
 * Answer of the version service; no field of it is read.
 */
class Version
