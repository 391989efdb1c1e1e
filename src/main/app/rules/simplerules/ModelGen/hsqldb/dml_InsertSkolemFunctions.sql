/* Skolem functions used by the translations between the binary ER, n-ary ER and relational
   models, besides the <Construct>OID_0 self-copy functions that StructureCreator adds.
   A function gives OIDs of its target construct; each argument is also a column of the target's
   _SK tables (StructureCreator adds it), so the arguments of the functions of one target have
   distinct names. Arguments are listed in call order. Rows already present are left alone,
   so the file can be applied again. */

/* n-ary ER to binary ER: a relationship becomes an entity, each participant a binary relationship */
INSERT INTO MSM_SkolemFunction(name, constructOID) SELECT 'AbstractOID_1', C.OID FROM MSM_Construct C WHERE C.name = 'Abstract'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunction F WHERE F.name = 'AbstractOID_1');
INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID) SELECT 'aggregationOfAbstractsOID', F.OID, 'integer', C.OID
	FROM MSM_SkolemFunction F, MSM_Construct C WHERE F.name = 'AbstractOID_1' AND C.name = 'AggregationOfAbstracts'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunctionArgument A WHERE A.functionOID = F.OID AND A.name = 'aggregationOfAbstractsOID');
INSERT INTO MSM_SkolemFunction(name, constructOID) SELECT 'BinaryAggregationOfAbstractsOID_1', C.OID FROM MSM_Construct C WHERE C.name = 'BinaryAggregationOfAbstracts'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunction F WHERE F.name = 'BinaryAggregationOfAbstractsOID_1');
INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID) SELECT 'componentOfAggregationOfAbstractsOID', F.OID, 'integer', C.OID
	FROM MSM_SkolemFunction F, MSM_Construct C WHERE F.name = 'BinaryAggregationOfAbstractsOID_1' AND C.name = 'ComponentOfAggregationOfAbstracts'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunctionArgument A WHERE A.functionOID = F.OID AND A.name = 'componentOfAggregationOfAbstractsOID');
INSERT INTO MSM_SkolemFunction(name, constructOID) SELECT 'AttributeOfAbstractOID_1', C.OID FROM MSM_Construct C WHERE C.name = 'AttributeOfAbstract'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunction F WHERE F.name = 'AttributeOfAbstractOID_1');
INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID) SELECT 'attributeOfAggregationOfAbstractsOID', F.OID, 'integer', C.OID
	FROM MSM_SkolemFunction F, MSM_Construct C WHERE F.name = 'AttributeOfAbstractOID_1' AND C.name = 'AttributeOfAggregationOfAbstracts'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunctionArgument A WHERE A.functionOID = F.OID AND A.name = 'attributeOfAggregationOfAbstractsOID');

/* binary ER to n-ary ER: a binary relationship becomes a relationship with two participants */
INSERT INTO MSM_SkolemFunction(name, constructOID) SELECT 'AggregationOfAbstractsOID_1', C.OID FROM MSM_Construct C WHERE C.name = 'AggregationOfAbstracts'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunction F WHERE F.name = 'AggregationOfAbstractsOID_1');
INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID) SELECT 'binaryAggregationOfAbstractsOID', F.OID, 'integer', C.OID
	FROM MSM_SkolemFunction F, MSM_Construct C WHERE F.name = 'AggregationOfAbstractsOID_1' AND C.name = 'BinaryAggregationOfAbstracts'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunctionArgument A WHERE A.functionOID = F.OID AND A.name = 'binaryAggregationOfAbstractsOID');
INSERT INTO MSM_SkolemFunction(name, constructOID) SELECT 'ComponentOfAggregationOfAbstractsOID_1', C.OID FROM MSM_Construct C WHERE C.name = 'ComponentOfAggregationOfAbstracts'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunction F WHERE F.name = 'ComponentOfAggregationOfAbstractsOID_1');
INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID) SELECT 'binaryAggregationOfAbstracts1OID', F.OID, 'integer', C.OID
	FROM MSM_SkolemFunction F, MSM_Construct C WHERE F.name = 'ComponentOfAggregationOfAbstractsOID_1' AND C.name = 'BinaryAggregationOfAbstracts'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunctionArgument A WHERE A.functionOID = F.OID AND A.name = 'binaryAggregationOfAbstracts1OID');
INSERT INTO MSM_SkolemFunction(name, constructOID) SELECT 'ComponentOfAggregationOfAbstractsOID_2', C.OID FROM MSM_Construct C WHERE C.name = 'ComponentOfAggregationOfAbstracts'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunction F WHERE F.name = 'ComponentOfAggregationOfAbstractsOID_2');
INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID) SELECT 'binaryAggregationOfAbstracts2OID', F.OID, 'integer', C.OID
	FROM MSM_SkolemFunction F, MSM_Construct C WHERE F.name = 'ComponentOfAggregationOfAbstractsOID_2' AND C.name = 'BinaryAggregationOfAbstracts'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunctionArgument A WHERE A.functionOID = F.OID AND A.name = 'binaryAggregationOfAbstracts2OID');
INSERT INTO MSM_SkolemFunction(name, constructOID) SELECT 'AttributeOfAggregationOfAbstractsOID_1', C.OID FROM MSM_Construct C WHERE C.name = 'AttributeOfAggregationOfAbstracts'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunction F WHERE F.name = 'AttributeOfAggregationOfAbstractsOID_1');
INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID) SELECT 'attributeOfBinaryAggregationOfAbstractsOID', F.OID, 'integer', C.OID
	FROM MSM_SkolemFunction F, MSM_Construct C WHERE F.name = 'AttributeOfAggregationOfAbstractsOID_1' AND C.name = 'AttributeOfBinaryAggregationOfAbstracts'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunctionArgument A WHERE A.functionOID = F.OID AND A.name = 'attributeOfBinaryAggregationOfAbstractsOID');

/* binary ER to relational: entities and relationships become tables, attributes columns;
   keyAttributeOID, relationshipOID: key column of a participating entity in a relationship's table */
INSERT INTO MSM_SkolemFunction(name, constructOID) SELECT 'AggregationOfLexicalsOID_1', C.OID FROM MSM_Construct C WHERE C.name = 'AggregationOfLexicals'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunction F WHERE F.name = 'AggregationOfLexicalsOID_1');
INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID) SELECT 'abstractOID', F.OID, 'integer', C.OID
	FROM MSM_SkolemFunction F, MSM_Construct C WHERE F.name = 'AggregationOfLexicalsOID_1' AND C.name = 'Abstract'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunctionArgument A WHERE A.functionOID = F.OID AND A.name = 'abstractOID');
INSERT INTO MSM_SkolemFunction(name, constructOID) SELECT 'AggregationOfLexicalsOID_2', C.OID FROM MSM_Construct C WHERE C.name = 'AggregationOfLexicals'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunction F WHERE F.name = 'AggregationOfLexicalsOID_2');
INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID) SELECT 'binaryAggregationOfAbstractsOID', F.OID, 'integer', C.OID
	FROM MSM_SkolemFunction F, MSM_Construct C WHERE F.name = 'AggregationOfLexicalsOID_2' AND C.name = 'BinaryAggregationOfAbstracts'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunctionArgument A WHERE A.functionOID = F.OID AND A.name = 'binaryAggregationOfAbstractsOID');
INSERT INTO MSM_SkolemFunction(name, constructOID) SELECT 'AttributeOfAggregationOfLexicalsOID_1', C.OID FROM MSM_Construct C WHERE C.name = 'AttributeOfAggregationOfLexicals'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunction F WHERE F.name = 'AttributeOfAggregationOfLexicalsOID_1');
INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID) SELECT 'attributeOfAbstractOID', F.OID, 'integer', C.OID
	FROM MSM_SkolemFunction F, MSM_Construct C WHERE F.name = 'AttributeOfAggregationOfLexicalsOID_1' AND C.name = 'AttributeOfAbstract'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunctionArgument A WHERE A.functionOID = F.OID AND A.name = 'attributeOfAbstractOID');
INSERT INTO MSM_SkolemFunction(name, constructOID) SELECT 'AttributeOfAggregationOfLexicalsOID_2', C.OID FROM MSM_Construct C WHERE C.name = 'AttributeOfAggregationOfLexicals'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunction F WHERE F.name = 'AttributeOfAggregationOfLexicalsOID_2');
INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID) SELECT 'attributeOfBinaryAggregationOfAbstractsOID', F.OID, 'integer', C.OID
	FROM MSM_SkolemFunction F, MSM_Construct C WHERE F.name = 'AttributeOfAggregationOfLexicalsOID_2' AND C.name = 'AttributeOfBinaryAggregationOfAbstracts'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunctionArgument A WHERE A.functionOID = F.OID AND A.name = 'attributeOfBinaryAggregationOfAbstractsOID');
INSERT INTO MSM_SkolemFunction(name, constructOID) SELECT 'AttributeOfAggregationOfLexicalsOID_3', C.OID FROM MSM_Construct C WHERE C.name = 'AttributeOfAggregationOfLexicals'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunction F WHERE F.name = 'AttributeOfAggregationOfLexicalsOID_3');
INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID) SELECT 'keyAttributeOID', F.OID, 'integer', C.OID
	FROM MSM_SkolemFunction F, MSM_Construct C WHERE F.name = 'AttributeOfAggregationOfLexicalsOID_3' AND C.name = 'AttributeOfAbstract'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunctionArgument A WHERE A.functionOID = F.OID AND A.name = 'keyAttributeOID');
INSERT INTO MSM_SkolemFunctionArgument(name, functionOID, type, sourceConstructOID) SELECT 'relationshipOID', F.OID, 'integer', C.OID
	FROM MSM_SkolemFunction F, MSM_Construct C WHERE F.name = 'AttributeOfAggregationOfLexicalsOID_3' AND C.name = 'BinaryAggregationOfAbstracts'
	AND NOT EXISTS (SELECT * FROM MSM_SkolemFunctionArgument A WHERE A.functionOID = F.OID AND A.name = 'relationshipOID');
