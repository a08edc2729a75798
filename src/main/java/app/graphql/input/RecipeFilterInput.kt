/*
 * Builds the filter argument for recipe queries as an immutable set of Optional properties, where
 * each of the ten constructor arguments is copied into a property and every other property stays
 * Optional.Absent. Filters nest through and and or, whose lists hold further RecipeFilterInput
 * instances, so one object can describe a tree of conditions. equals, hashCode and toString all
 * walk the same twenty-nine properties, so equal filters also hash alike and can be used as map
 * keys or compared in tests.
 */
package app.graphql.input

import com.apollographql.apollo3.api.Optional

/**
 * Filter for recipe queries. Only the ten constructor parameters can be set. Every other field is
 * fixed to Optional.Absent, which leaves it out of the request, while Optional.Present(null) sends
 * an explicit null. This is not a data class, so there is no copy(); build a new instance to
 * change a filter.
 */
class RecipeFilterInput (
    recipeId: Optional<IdFilterInput?> = Optional.Absent,
    domain: Optional<StringFilterInput?> = Optional.Absent,
    skill: Optional<IntFilterInput?> = Optional.Absent,
    cooktime: Optional<StringFilterInput?> = Optional.Absent,
    website: Optional<StringFilterInput?> = Optional.Absent,
    method: Optional<StringFilterInput?> = Optional.Absent,
    categories: Optional<StringFilterInput?> = Optional.Absent,
    published: Optional<BooleanFilterInput?> = Optional.Absent,
    and: Optional<List<RecipeFilterInput?>?> = Optional.Absent,
    or: Optional<List<RecipeFilterInput?>?> = Optional.Absent
) {
    /**
     * The constructor argument is named recipeId but is stored in the property id, so callers pass
     * recipeId = ... while readers use id.
     */
    val id: Optional<IdFilterInput?> = recipeId
    val domain: Optional<StringFilterInput?> = domain

    /**
     * Like every property not taken from the constructor, title can only ever be Optional.Absent,
     * so in practice it never makes two instances differ in equality or hashing.
     */
    val title: Optional<StringFilterInput?> = Optional.Absent

    val description: Optional<StringFilterInput?> = Optional.Absent

    val video: Optional<StringFilterInput?> = Optional.Absent

    val otherVideo: Optional<StringFilterInput?> = Optional.Absent

    val servings: Optional<IntFilterInput?> = Optional.Absent

    val skill: Optional<IntFilterInput?> = skill

    val preptime: Optional<IntFilterInput?> = Optional.Absent

    val cooktime: Optional<StringFilterInput?> = cooktime

    val temperature: Optional<IntFilterInput?> = Optional.Absent

    val website: Optional<StringFilterInput?> = website

    val slug: Optional<StringFilterInput?> = Optional.Absent

    val author: Optional<StringFilterInput?> = Optional.Absent

    val authorLink: Optional<StringFilterInput?> = Optional.Absent

    val method: Optional<StringFilterInput?> = method

    val categories: Optional<StringFilterInput?> = categories

    val published: Optional<BooleanFilterInput?> = published

    val createdAt: Optional<StringFilterInput?> = Optional.Absent

    val updatedAt: Optional<StringFilterInput?> = Optional.Absent

    val publishedAt: Optional<StringFilterInput?> = Optional.Absent

    val publishToWebsite: Optional<BooleanFilterInput?> = Optional.Absent

    val shopifyId: Optional<StringFilterInput?> = Optional.Absent

    val shopifyUrl: Optional<StringFilterInput?> = Optional.Absent

    val shopifyStageId: Optional<StringFilterInput?> = Optional.Absent

    val shopifyStageUrl: Optional<StringFilterInput?> = Optional.Absent

    /**
     * A Present list is compared and hashed element by element, each element through this class's
     * own equals and hashCode, so the cost grows with the depth and size of the nested filter
     * tree; the type allows null elements.
     */
    val and: Optional<List<RecipeFilterInput?>?> = and

    val or: Optional<List<RecipeFilterInput?>?> = or

    /**
     * Negation has no constructor parameter, so not is always Optional.Absent and a negated
     * condition cannot be expressed through this class.
     */
    val not: Optional<RecipeFilterInput?> = Optional.Absent

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecipeFilterInput) return false
        // Optional equality tells Absent apart from Present(null), so a filter with skill left out
        // differs from one built with skill = Optional.Present(null), even though neither carries
        // a value.
        return id == other.id &&
            domain == other.domain &&
            title == other.title &&
            description == other.description &&
            video == other.video &&
            otherVideo == other.otherVideo &&
            servings == other.servings &&
            skill == other.skill &&
            preptime == other.preptime &&
            cooktime == other.cooktime &&
            temperature == other.temperature &&
            website == other.website &&
            slug == other.slug &&
            author == other.author &&
            authorLink == other.authorLink &&
            method == other.method &&
            categories == other.categories &&
            published == other.published &&
            createdAt == other.createdAt &&
            updatedAt == other.updatedAt &&
            publishedAt == other.publishedAt &&
            publishToWebsite == other.publishToWebsite &&
            shopifyId == other.shopifyId &&
            shopifyUrl == other.shopifyUrl &&
            shopifyStageId == other.shopifyStageId &&
            shopifyStageUrl == other.shopifyStageUrl &&
            and == other.and &&
            or == other.or &&
            not == other.not
    }

    override fun hashCode(): Int {
        // Folds each property's hash in with the usual multiply-by-31 step in declaration order;
        // for example, if id hashed to 1 and domain to 2, result would be 1 * 31 + 2 = 33 after
        // two steps. Int overflow wraps silently, which does no harm to hashing. A property hashed
        // here must also be compared in equals, or equal filters could get different hashes.
        var result = id.hashCode()
        result = result * 31 + domain.hashCode()
        result = result * 31 + title.hashCode()
        result = result * 31 + description.hashCode()
        result = result * 31 + video.hashCode()
        result = result * 31 + otherVideo.hashCode()
        result = result * 31 + servings.hashCode()
        result = result * 31 + skill.hashCode()
        result = result * 31 + preptime.hashCode()
        result = result * 31 + cooktime.hashCode()
        result = result * 31 + temperature.hashCode()
        result = result * 31 + website.hashCode()
        result = result * 31 + slug.hashCode()
        result = result * 31 + author.hashCode()
        result = result * 31 + authorLink.hashCode()
        result = result * 31 + method.hashCode()
        result = result * 31 + categories.hashCode()
        result = result * 31 + published.hashCode()
        result = result * 31 + createdAt.hashCode()
        result = result * 31 + updatedAt.hashCode()
        result = result * 31 + publishedAt.hashCode()
        result = result * 31 + publishToWebsite.hashCode()
        result = result * 31 + shopifyId.hashCode()
        result = result * 31 + shopifyUrl.hashCode()
        result = result * 31 + shopifyStageId.hashCode()
        result = result * 31 + shopifyStageUrl.hashCode()
        result = result * 31 + and.hashCode()
        result = result * 31 + or.hashCode()
        result = result * 31 + not.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints every property, Absent ones included, in the same order as equals, and nested
        // and/or filters print through their own toString.
        return "ModelRecipeFilterInput(id=" + id + ", domain=" + domain + ", title=" + title + ", description=" + description +
            ", video=" + video + ", otherVideo=" + otherVideo + ", servings=" + servings + ", skill=" + skill +
            ", preptime=" + preptime + ", cooktime=" + cooktime + ", temperature=" + temperature +
            ", website=" + website + ", slug=" + slug + ", author=" + author + ", authorLink=" + authorLink +
            ", method=" + method + ", categories=" + categories + ", published=" + published +
            ", createdAt=" + createdAt + ", updatedAt=" + updatedAt + ", publishedAt=" + publishedAt +
            ", publishToWebsite=" + publishToWebsite + ", shopifyId=" + shopifyId + ", shopifyUrl=" + shopifyUrl +
            ", shopifyStageId=" + shopifyStageId + ", shopifyStageUrl=" + shopifyStageUrl + ", and=" + and +
            ", or=" + or + ", not=" + not + ")"
    }
}
