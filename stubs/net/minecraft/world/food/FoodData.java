// Stand-in for Minecraft's net.minecraft.world.food.FoodData (1.20.1), written from the mod's calls.
package net.minecraft.world.food;

/**
 * Keeps only food and saturation, while Minecraft's also tracks exhaustion and ticks healing and
 * starving.
 */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public void eat(int food, float saturationModifier) {
        foodLevel = Math.min(food + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2.0F, foodLevel);
    }

    public void eat(FoodProperties food) { eat(food.getNutrition(), food.getSaturationModifier()); }

    public int getFoodLevel() { return foodLevel; }

    public void setFoodLevel(int level) { foodLevel = level; }

    public boolean m_38721_() { return foodLevel < 20; }

    public float getSaturationLevel() { return saturationLevel; }
}
