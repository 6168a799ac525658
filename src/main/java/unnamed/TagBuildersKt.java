/*
 * Static factory overloads that each return a new ElementBuilder for a tag name: with no
 * properties, with a set of properties, or with a single property.
 */
package unnamed;

import java.util.Set;

import kotlin.internal.InlineOnly;

import org.jetbrains.annotations.NotNull;

public class TagBuildersKt extends BaseElementBuilder {

    @InlineOnly
    public static final ElementBuilder tag(@NotNull String tagName) {
        return new ElementBuilder(tagName);
    }

    @InlineOnly
    public static final ElementBuilder tag(@NotNull String tagName, Set<? extends NodeProperty> properties) {
        return new ElementBuilder(tagName,properties);
    }

    @InlineOnly
    public static final ElementBuilder tag(@NotNull String tagName, NodeProperty property) {
        return new ElementBuilder(tagName,property);
    }

}
