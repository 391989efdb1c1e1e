/* Skolem functions used by the translation from the binary ER model to the relational one
   (rules/simplerules/ERBin2Rel), besides the <Construct>OID_0 self-copy functions that
   StructureCreator adds. Their names end in _0, as the code takes such functions as predefined
   (Define Skolem exports only the others), and differ from the <Construct>OID_0 ones.
   A function gives OIDs of its target construct; each argument is also a column of the target's
   _SK tables (StructureCreator adds it), so the arguments of the functions of one target have
   distinct names. Arguments are listed in call order. Rows already present are left alone,
   so the file can be applied again. */

/* binary ER to relational: entities and relationships become tables, attributes columns;
   keyAttributeOID, relationshipOID: key column of a participating entity in a relationship's table */
INSERT INTO MSM_SkolemFunction(name, constructOID) SELECT 'AggregationOfLexicalsFromAbstractOID_0', C.OID FROM MSM_Construct C WHERE C.name = 'AggregationOfLexicals'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunction F WHERE F.name = 'AggregationOfLexicalsFromAbstractOID_0');
INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID) SELECT 'abstractOID', F.OID, 'integer', C.OID
	FROM MSM_SkolemFunction F, MSM_Construct C WHERE F.name = 'AggregationOfLexicalsFromAbstractOID_0' AND C.name = 'Abstract'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunctionArgument A WHERE A.functionOID = F.OID AND A.name = 'abstractOID');
INSERT INTO MSM_SkolemFunction(name, constructOID) SELECT 'AggregationOfLexicalsFromBinaryAggregationOfAbstractsOID_0', C.OID FROM MSM_Construct C WHERE C.name = 'AggregationOfLexicals'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunction F WHERE F.name = 'AggregationOfLexicalsFromBinaryAggregationOfAbstractsOID_0');
INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID) SELECT 'binaryAggregationOfAbstractsOID', F.OID, 'integer', C.OID
	FROM MSM_SkolemFunction F, MSM_Construct C WHERE F.name = 'AggregationOfLexicalsFromBinaryAggregationOfAbstractsOID_0' AND C.name = 'BinaryAggregationOfAbstracts'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunctionArgument A WHERE A.functionOID = F.OID AND A.name = 'binaryAggregationOfAbstractsOID');
INSERT INTO MSM_SkolemFunction(name, constructOID) SELECT 'AttributeOfAggregationOfLexicalsFromAttributeOfAbstractOID_0', C.OID FROM MSM_Construct C WHERE C.name = 'AttributeOfAggregationOfLexicals'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunction F WHERE F.name = 'AttributeOfAggregationOfLexicalsFromAttributeOfAbstractOID_0');
INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID) SELECT 'attributeOfAbstractOID', F.OID, 'integer', C.OID
	FROM MSM_SkolemFunction F, MSM_Construct C WHERE F.name = 'AttributeOfAggregationOfLexicalsFromAttributeOfAbstractOID_0' AND C.name = 'AttributeOfAbstract'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunctionArgument A WHERE A.functionOID = F.OID AND A.name = 'attributeOfAbstractOID');
INSERT INTO MSM_SkolemFunction(name, constructOID) SELECT 'AttributeOfAggregationOfLexicalsFromAttributeOfBinaryAggregationOfAbstractsOID_0', C.OID FROM MSM_Construct C WHERE C.name = 'AttributeOfAggregationOfLexicals'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunction F WHERE F.name = 'AttributeOfAggregationOfLexicalsFromAttributeOfBinaryAggregationOfAbstractsOID_0');
INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID) SELECT 'attributeOfBinaryAggregationOfAbstractsOID', F.OID, 'integer', C.OID
	FROM MSM_SkolemFunction F, MSM_Construct C WHERE F.name = 'AttributeOfAggregationOfLexicalsFromAttributeOfBinaryAggregationOfAbstractsOID_0' AND C.name = 'AttributeOfBinaryAggregationOfAbstracts'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunctionArgument A WHERE A.functionOID = F.OID AND A.name = 'attributeOfBinaryAggregationOfAbstractsOID');
INSERT INTO MSM_SkolemFunction(name, constructOID) SELECT 'AttributeOfAggregationOfLexicalsFromKeyAttributeOID_0', C.OID FROM MSM_Construct C WHERE C.name = 'AttributeOfAggregationOfLexicals'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunction F WHERE F.name = 'AttributeOfAggregationOfLexicalsFromKeyAttributeOID_0');
INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID) SELECT 'keyAttributeOID', F.OID, 'integer', C.OID
	FROM MSM_SkolemFunction F, MSM_Construct C WHERE F.name = 'AttributeOfAggregationOfLexicalsFromKeyAttributeOID_0' AND C.name = 'AttributeOfAbstract'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunctionArgument A WHERE A.functionOID = F.OID AND A.name = 'keyAttributeOID');
INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID) SELECT 'relationshipOID', F.OID, 'integer', C.OID
	FROM MSM_SkolemFunction F, MSM_Construct C WHERE F.name = 'AttributeOfAggregationOfLexicalsFromKeyAttributeOID_0' AND C.name = 'BinaryAggregationOfAbstracts'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunctionArgument A WHERE A.functionOID = F.OID AND A.name = 'relationshipOID');
