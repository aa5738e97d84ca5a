// Stand-in for Architectury's annotation (no registry serves Architectury): the build's
// standin.build.ExpectPlatformTransformer rewrites each method that carries it.
package dev.architectury.injectables.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ExpectPlatform {
}
